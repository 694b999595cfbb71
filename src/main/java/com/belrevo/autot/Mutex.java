/*
 * Non-reentrant lock: lock waits while the flag is set and ignores interrupts, and unlock clears
 * the flag and wakes all waiters.
 */
package com.belrevo.autot;

public class Mutex {
    private boolean syncLock = false;
    public synchronized void lock() {
        while (syncLock) {
            try {
            	wait();
			} catch (Exception e) {
			}
        }
        syncLock = true;
    }
    public synchronized void unlock() {
    	syncLock = false;
    	notifyAll();
    }
}
