/*
 * Borderless, fixed-size splash window that shows one bundled image and centers itself on the
 * screen.
 */
package it.dao.atlantis.base.dialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class BaMkSplash extends JFrame
{
	private JLabel lblImage;
	public BaMkSplash() 
{
	initComponents();
}

private void initComponents() 
{
	lblImage         = new JLabel();
	getContentPane().setLayout(new GridLayout(1, 0));
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	setResizable(false);
	setUndecorated(true);
	lblImage.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/splash.jpg"))); 
	getContentPane().add(lblImage);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centers a 500x300 window; on a 1920x1080 screen x = (1920-500)/2 = 710 and y = (1080-300)/2
	// = 390.
	setBounds((screenSize.width-500)/2, (screenSize.height-300)/2, 500, 300);
}
}
