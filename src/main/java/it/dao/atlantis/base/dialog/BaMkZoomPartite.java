/*
 * Partite search dialog; all behaviour comes from BaMkCercaPartiteAbstract.
 */
package it.dao.atlantis.base.dialog;

public class BaMkZoomPartite extends BaMkCercaPartiteAbstract {
}
