/*
 * Contract for a dashboard gadget that gives its title, size, icon and refresh interval, can
 * refresh and show configuration, and carries an externally set scheduler.
 */
package it.dao.atlantis.base.dash.gadget;

import java.awt.Dimension;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;

public interface BaDshBaseGadgetInterface {
    public void showCofiguration();
    public void refresh();

    public String getTitle();
    public Dimension getDimension();
    public Icon getIcon();

    public int getRefreshInterval();

    public ScheduledExecutorService getScheduler();
    public void setScheduler(ScheduledExecutorService scheduler);
}
