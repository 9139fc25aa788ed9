/*
 * Delegates to ShipmentsML.compareSubstatus, so sorting with this comparator and calling that
 * method always agree.
 */
package br.com.melrelio.model;

import java.util.Comparator;

/**
 * Orders shipment substatuses newest first.
 */
public class SubstatusComparator implements Comparator<ShipmentsML.Substatus> {
    @Override
    public int compare(ShipmentsML.Substatus o1, ShipmentsML.Substatus o2) {
        return ShipmentsML.compareSubstatus(o1, o2);
    }
}
