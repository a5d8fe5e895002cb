/*
 * Checked exception whose only content is the caller's message, passed unchanged to Exception.
 */
package it.dao.atlantis.vend.exception;

public class VeExDichIntentoSupertoImporto extends Exception
{
    public VeExDichIntentoSupertoImporto(String p_mess)
    {
        super(p_mess) ;
    }
}
