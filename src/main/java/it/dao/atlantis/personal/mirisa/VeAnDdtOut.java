/*
 * Specializes the inherited VeAnDdtOut: price calculation only computes the net price and then the
 * row amount, both previous-price hooks do nothing, and the gross price field is made read-only
 * after loading.
 */
package it.dao.atlantis.personal.mirisa;

public class VeAnDdtOut extends it.dao.atlantis.vend.archivi.VeAnDdtOut
{
    public VeAnDdtOut () 
    {
        super();
    }

    @Override
    public void calcolaPrezzoListinoSconti()
    {
        calcolaPrezzoNetto ();
        calcolaImportoRiga();
    }

    @Override
    public void controlloPrezzoPrecedente()
    {
        // Non da gestire
    }

    @Override
    public void impostaPrezzoPrecedente()
    {
        // Non da gestire
    }
    
    @Override
    public void eventLoad() 
    {
      super.eventLoad();
      
      // Altri settaggi
      txtCorpoPrzLordo.setEditable(false);
    }
}
