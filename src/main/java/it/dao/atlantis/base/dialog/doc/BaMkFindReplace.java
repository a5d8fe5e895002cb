/*
 * Collects find text, replacement text and the whole-word and case-sensitive options in a modal
 * form, then closes so the caller can read them through the getters. All four values are captured
 * in the mask's before-OK handler. Both texts are trimmed there, and each checkbox counts as on
 * only when its value is "S". An empty replacement asks for confirmation: answering No cancels the
 * OK and keeps the form open, and any other answer lets the frame dispose. Cancel disposes without
 * reading the inputs, so the results keep their last values, which start as empty text and false
 * flags.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class BaMkFindReplace extends DaoModalInternalFrame
{
	/**
	 * These four fields hold the result; only the before-OK handler and the setters change them.
	 */
	private String p_find = "";
	private String p_replace = "";
	private boolean p_onlyWord = false;
	private boolean p_caseSensitive = false;
	
  private DaoCheckbox chkCaseSensitive;
  private DaoCheckbox chkWord;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private DaoEdit txtSost;
  private DaoEdit txtTrova;
	
	public BaMkFindReplace()
	{
		super();
		initComponents();
		setModal(true);
	}

  private void initComponents()//GEN-BEGIN:initComponents
  {
    this.daoMask1 = new DaoMask();
    this.jLabel1 = new JLabel();
    this.txtTrova = new DaoEdit();
    this.jLabel2 = new JLabel();
    this.txtSost = new DaoEdit();
    this.chkWord = new DaoCheckbox();
    this.chkCaseSensitive = new DaoCheckbox();

    this.daoMask1.setAutoCenter(true);
    this.daoMask1.setCaptionCancel("Annulla");
    this.daoMask1.setCaptionOk("Elabora");
    this.daoMask1.setContainerTitle("Trova e sostituisci nei documenti");
    this.daoMask1.setFirstComponentFocus(this.txtTrova);
    this.daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(final DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(final DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(final DaoMaskEventLoad evt) {
      }
      public void daoEventAfterOk(final DaoMaskEventAfterOk evt) {
      }
      public void daoEventBeforeOk(final DaoMaskEventBeforeOk evt) {
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(final DaoMaskEventReady evt) {
      }
    });

    this.jLabel1.setText("Trova");

    // Text keeps the case it was typed in, which matters when case-sensitive matching is chosen.
    this.txtTrova.setAllCaps(false);

    this.jLabel2.setText("Sostituisci");

    this.txtSost.setAllCaps(false);

    this.chkWord.setText("Solo parole intere");
    // S and N are the values the checkbox reports when checked and unchecked; the OK handler
    // compares against S.
    this.chkWord.setValueSelected("S");
    this.chkWord.setValueUnselected("N");

    this.chkCaseSensitive.setText("Distingui tra maiuscole e minuscole");
    this.chkCaseSensitive.setValueSelected("S");
    this.chkCaseSensitive.setValueUnselected("N");

    GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
    this.daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(this.jLabel1)
          .addComponent(this.jLabel2))
        .addGap(47, 47, 47)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(this.txtTrova, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(this.txtSost, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(this.chkCaseSensitive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(this.chkWord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 257, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(this.jLabel1)
          .addComponent(this.txtTrova, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(this.jLabel2)
          .addComponent(this.txtSost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addComponent(this.chkWord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(this.chkCaseSensitive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(this.daoMask1, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

	private void daoMask1DaoEventCancel(final DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
	{//GEN-HEADEREND:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Values are stored before the empty-replacement check, so an OK that the user then cancels
	 * has already updated them.
	 */
	private void daoMask1DaoEventBeforeOk(final DaoMaskEventBeforeOk evt)//GEN-FIRST:event_daoMask1DaoEventBeforeOk
	{//GEN-HEADEREND:event_daoMask1DaoEventBeforeOk
		this.p_find = this.txtTrova.getString().trim();
		this.p_replace = this.txtSost.getString().trim();
		// Any value other than S, including N, gives false.
		this.p_caseSensitive = this.chkCaseSensitive.getValue().equals("S");
		this.p_onlyWord = this.chkWord.getValue().equals("S");
		
		// The check runs after trim, so a replacement made only of spaces also counts as empty.
		if (this.p_replace.length() == 0)
		{
			int resp = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
					                                           "Attenzione il nuovo testo è vuoto. Contianuare?",
					                                           "Attenzione", 
					                                           JOptionPane.YES_NO_OPTION, 
					                                           JOptionPane.QUESTION_MESSAGE);
			// Only an explicit No cancels; any other returned value goes on to dispose.
			if (resp == JOptionPane.NO_OPTION)
			{
				// The event is flagged as cancelled and dispose is skipped, so the form stays open
				// with the entered text.
				evt.setCancelEvent(true);
				return;
			}		
		}
		// The frame is disposed here in before-OK rather than after-OK, whose listener does
		// nothing.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventBeforeOk

	/**
	 * Callers read the results after the frame closes; they reflect the last OK, or the setters if
	 * no OK has happened since.
	 */
	public String getFind()
	{
		return this.p_find;	
	}
	
	/**
	 * Only sets the field: the text box is not filled from it, and the next OK overwrites it with
	 * the box's trimmed content.
	 */
	public void setFind(String find)
	{
		this.p_find = find;
	}

	public String getReplace()
	{
		return this.p_replace;
	}

	/**
	 * Same as setFind: the next OK replaces this value with the trimmed replacement box.
	 */
	public void setReplace(String replace)
	{
		this.p_replace = replace;
	}
	
	/**
	 * Gives callers the mask itself, the component that fires the OK and cancel events this form
	 * reacts to.
	 */
	public DaoMask getDaoMask()
	{
		return this.daoMask1;
	}
	
	/**
	 * True only if the whole-word box read S at the last OK.
	 */
	public boolean isOnlyWord()
	{
		return this.p_onlyWord;
	}
	
	/**
	 * True only if the case-sensitive box read S at the last OK.
	 */
	public boolean isCaseSensitive()
	{
		return this.p_caseSensitive;
	}
}
