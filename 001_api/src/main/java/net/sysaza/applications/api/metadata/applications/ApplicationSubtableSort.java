/*
 * Orders GenerationDetailView entries by subtable name, then by sequence number, so fields group
 * per subtable in their sequence order.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.Comparator;

/**
 * Holds application sort details.
 */
public class ApplicationSubtableSort implements Comparator<GenerationDetailView> {

    @Override
    public int compare(GenerationDetailView field1, GenerationDetailView field2) {

        int result;

        // A null entry ties with anything instead of failing.
        if (field1 == null || field2 == null) {
            return 0;
        }

        String field1Subtable = field1.getSubtableName();
        String field2Subtable = field2.getSubtableName();
        // Both subtable names must be non-null; String.compareTo throws NullPointerException
        // otherwise.
        result = field1Subtable.compareTo(field2Subtable);
        int field1Seq = field1.getSequence() == null ? 0 : field1.getSequence().intValue();
        int field2Seq = field2.getSequence() == null ? 0 : field2.getSequence().intValue();

        // Same subtable with sequences 2 and 5 gives -1.
        if (0 == result) {
            // A null sequence ties with 0.
            if (field1Seq == field2Seq) {
                result = 0;
            } else if (field1Seq < field2Seq) {
                result = -1;
            } else {
                result = 1;
            }
        }
        return result;
    }
}
