/*
 * Prima nota search dialog; all behaviour comes from BaMkCercaPrimanotaAbstract.
 */
package it.dao.atlantis.base.dialog;

public class BaMkZoomModificaDataReg extends BaMkCercaPrimanotaAbstract {
}
