/*
 * Loops while bRun stays true, sleeping iDauer milliseconds (1111 unless changed) and then sending
 * empty message 0 to mActD.zitateHandler; an interrupt only prints the trace, and the loop goes
 * on.
 */
package de.caltarel.bernd.zitadell;

public class ThreadWorker extends Thread {
    public int iDauer;
    public boolean bRun;
    MActDisplay mActD;

    ThreadWorker(MActDisplay mActD) {
        this.mActD = mActD;
        bRun = true;
        iDauer = 1111;
    }

    public void run() {
        while (bRun) {
            try {
                ThreadWorker.sleep(iDauer);
                mActD.zitateHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
