/*
 * Contract for import processors that report how many rows they imported.
 */
package it.dao.atlantis.ricbank.proc;

public interface RbImporterProcessorInterface {
    /**
     * The shown implementation counts each inserted movement, so read it after processing
     * completes.
     */
    public int getNRigheImportate();
}
