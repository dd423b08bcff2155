/*
 * Wraps a MIDP RecordStore whose records carry a 4-byte int prefix, the record ID the store was
 * about to assign when the record was added. Index-based methods sort records by that prefix, so
 * index 0 is the oldest record still present, and readAll returns payloads without the prefix in
 * the same order. Errors are swallowed: failing calls do nothing, or return false or the records
 * read so far.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStoreStorage {

	public RecordStore store = null;
	/**
	 * True only when an existing store was opened; a store created by open leaves it false.
	 */
	public boolean opened = false;

	public final boolean isModifiedSince(long time) {
		try {
			return store.getLastModified() > time;
		} catch (Exception ex) {
			return false;
		}
	}

	public final void open(String table) {
		try {
			// Opens without creating first, so the flag can tell an existing store from a new one.
			store = RecordStore.openRecordStore(table, false);
			opened = true;
		} catch (RecordStoreNotFoundException ex) {
			try {
				store = RecordStore.openRecordStore(table, true);
				opened = false;
			} catch (Exception ex2) {
			}
		} catch (Exception ex) {
		}
	}

	public final void close() {
		try {
			if (store == null)
				return;
			store.closeRecordStore();
			store = null;
		} catch (Exception ex) {
			store = null;
		}
	}

	public final void addRecord(byte[] d) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// The prefix equals the ID this addRecord call will get, giving a sort key in
			// insertion order.
			dos.writeInt(store.getNextRecordID());
			dos.write(d);

			byte[] data = baos.toByteArray();
			store.addRecord(data, 0, data.length);
		} catch (Exception ex) {
		}
	}

	public final void updateRecord(int index, byte[] d) {
		try {
			int id = recordIdAt(index);
			// -1 means the index is outside the records, so nothing is written.
			if (id == -1)
				return;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// The same prefix is written back so the record keeps its place.
			dos.writeInt(id);
			dos.write(d);

			byte[] data = baos.toByteArray();
			store.setRecord(id, data, 0, data.length);
		} catch (Exception ex) {
		}
	}

	public void deleteRecord(int index) {
		try {
			int id = recordIdAt(index);
			if (id == -1)
				return;
			store.deleteRecord(id);
		} catch (Exception ex) {
		}
	}

	public void clear() {
		try {
			// Enumerates with keepUpdated false, so deleting records does not change the set being
			// walked.
			RecordEnumeration e = store.enumerateRecords(null,
					new RecordComparator() {
						public int compare(byte[] left, byte[] right) {
							DataInputStream dis1 = new DataInputStream(
									new ByteArrayInputStream(left));
							DataInputStream dis2 = new DataInputStream(
									new ByteArrayInputStream(right));

							try {
								int id1 = dis1.readInt();
								int id2 = dis2.readInt();

								// Orders by prefix: 3 against 7 gives PRECEDES; a record too short
								// to read is treated as equal.
								if (id1 == id2)
									return EQUIVALENT;
								if (id1 >= id2)
									return FOLLOWS;
								else
									return PRECEDES;
							} catch (Exception ex) {
								return EQUIVALENT;
							}
						}
					}, false);

			while (e.hasNextElement())
				store.deleteRecord(e.nextRecordId());
		} catch (Exception ex) {
		}
	}

	public final Vector readAll() {
		Vector records = new Vector();

		try {
			RecordEnumeration e = store.enumerateRecords(null,
					new RecordComparator() {
						public int compare(byte[] left, byte[] right) {
							DataInputStream dis1 = new DataInputStream(
									new ByteArrayInputStream(left));
							DataInputStream dis2 = new DataInputStream(
									new ByteArrayInputStream(right));

							try {
								int id1 = dis1.readInt();
								int id2 = dis2.readInt();

								if (id1 == id2)
									return EQUIVALENT;
								if (id1 >= id2)
									return FOLLOWS;
								else
									return PRECEDES;
							} catch (Exception ex) {
								return EQUIVALENT;
							}
						}
					}, false);

			while (e.hasNextElement()) {
				byte[] data = e.nextRecord();

				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				// Drops the 4-byte prefix; available() on a byte array stream is the count of
				// remaining bytes, so the rest is the payload.
				dis.readInt();

				data = new byte[dis.available()];
				dis.readFully(data);

				records.addElement(data);
			}
		} catch (Exception ex) {
		}

		return records;
	}

	/**
	 * Walks the sorted records, advancing with nextRecord until position index, and returns that
	 * record's store ID: index 2 skips two records and returns the third's ID. A negative index or
	 * one past the end gives -1.
	 */
	private int recordIdAt(int index) throws RecordStoreException {
		int id = -1;

		RecordEnumeration e = store.enumerateRecords(null,
				new RecordComparator() {
					public int compare(byte[] left, byte[] right) {
						DataInputStream dis1 = new DataInputStream(
								new ByteArrayInputStream(left));
						DataInputStream dis2 = new DataInputStream(
								new ByteArrayInputStream(right));

						try {
							int id1 = dis1.readInt();
							int id2 = dis2.readInt();

							if (id1 == id2)
								return EQUIVALENT;
							if (id1 >= id2)
								return FOLLOWS;
							else
								return PRECEDES;
						} catch (Exception ex) {
							return EQUIVALENT;
						}
					}
				}, false);

		for (int i = 0; e.hasNextElement(); i++) {
			if (i == index) {
				id = e.nextRecordId();
				break;
			}

			e.nextRecord();
		}

		return id;
	}
}
