package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

/**
 * Etichetta stabile dei quattro metodi di stima esaurimento
 */
public enum MetodoStima {

    /**
     * Divide la giacenza per la vendita media giornaliera del periodo. Modello
     * lineare, adatto a prodotti continuativi.
     */
    MEDIA_SEMPLICE,

    /**
     * Vendita media del periodo corretta mese per mese con coefficienti
     * stagionali ricavati dallo storico.
     */
    MEDIA_STAGIONALE,

    /**
     * Vendita media sugli ultimi 30 giorni, sensibile all'andamento recente.
     * Ignora i riassortimenti.
     */
    MEDIA_MOBILE_PESATA,

    /**
     * Simula giorno per giorno il consumo, aggiungendo alla giacenza le merci
     * in arrivo.
     */
    CON_RIASSORTIMENTO
}
