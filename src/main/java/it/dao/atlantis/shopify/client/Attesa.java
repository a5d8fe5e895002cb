/*
 * Abstraction of a pause; REALE sleeps the current thread and returns at once for zero or negative
 * durations.
 */
package it.dao.atlantis.shopify.client;

public interface Attesa {

    void attendi(long millisecondi) throws InterruptedException;

    Attesa REALE = new Attesa() {
        @Override
        public void attendi(long millisecondi) throws InterruptedException {
            if (millisecondi > 0) {
                Thread.sleep(millisecondi);
            }
        }
    };
}
