/*
 * Keeps a static, process-wide list of listeners and pushes a certification value to each of them,
 * in registration order. registSelf skips a listener the list already contains by equals, and
 * unregistSelf removes one.
 */
package com.evtavel.net.buz.activity.activity_mine;

import java.util.ArrayList;
import java.util.List;

public class CertificationChange {

    private static List<OnChangeCertificationListener> llist = new ArrayList<>();

    private static String currentVi = null;

    public static void setCertificationChangeVi(String vi) {

        for (OnChangeCertificationListener l : llist) {
            l.onChange(vi);
        }

        currentVi = currentVi;
    }

    public static void registSelf(OnChangeCertificationListener l) {

        if (!llist.contains(l)) {
            llist.add(l);
        }

    }

    public static void unregistSelf(OnChangeCertificationListener l) {

        llist.remove(l);

    }

    public interface OnChangeCertificationListener {
        void onChange(String vi);

    }
}
