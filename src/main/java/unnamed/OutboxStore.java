/*
 * Keeps an in-memory Vector of DataBundle records that mirrors the record storage. The constructor
 * opens the named store and decodes every stored byte array, and each change is applied to the
 * Vector first and then to storage at the same index, so the two orders must stay aligned.
 */
package unnamed;

import java.util.Vector;

public class OutboxStore
    extends RecordStoreStorage {

    public Vector records = new Vector();

    public OutboxStore(String name) {
        super();
        super.open(name);

        Vector temp = super.readAll();
        for (int i = 0; i < temp.size(); i++)
            records.addElement(
                new DataBundle(
                    (byte[])temp.elementAt(i)));
    }

    public final void deleteRecord(int index) {
        records.removeElementAt(index);
        super.deleteRecord(index);
    }

    public final void clear() {
        records.removeAllElements();
        super.clear();
    }

    public final void add(DataBundle record) {
        records.addElement(record);
        super.addRecord(record.toBytes());
    }

    public final void set(int index, DataBundle record) {
        records.setElementAt(record, index);
        super.updateRecord(index, record.toBytes());
    }

    /**
     * An index out of range returns null instead of throwing.
     */
    public final DataBundle get(int i) {
        try {
            return (DataBundle)records.elementAt(i);

        } catch (Exception e) { return null; }
    }

    public final int size() { return records.size(); }
}
