/*
 * Checks that DaoAdminLicence.cambioChiave rejects both a well-formed key and a blank one, each
 * with its own exception type. The program's licence flag must stay false after each attempt.
 */
package it.dao.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DaoAdminLicenceTest
{
	private static void typeKey(DaoAdminLicence frm, String key)
	{
		// Every JTextField named txtNuovaChiave is filled; if none exists, nothing is typed and no
		// error is raised.
		for (Component c : DaoBeansUtil.getAllComponents(frm.getContentPane(), JTextField.class))
		{
			if ("txtNuovaChiave".equals(c.getName()))
			{
				((JTextField) c).setText(key);
			}
		}
	}

	@Test
	void everyKeyIsRefusedAndTheProgramStaysInDemoMode()
	{
		DaoAdminLicence frm = new DaoAdminLicence();

		typeKey(frm, "ABCD-1234-EFGH-5678");
		assertThrows(IllegalStateException.class, frm::cambioChiave);
		assertFalse(DaoSingletonObjectProvider.isLicOk());

		typeKey(frm, "   ");
		assertThrows(IllegalArgumentException.class, frm::cambioChiave);
		assertFalse(DaoSingletonObjectProvider.isLicOk());
	}
}
