package it.dao.atlantis.vmart.proc;

/**
 * Has no members.
 */
public class VmPrSyncro {
    
}
