/*
 * Stores typed settings as keys of one DataBundle at index 0 of an OutboxStore table; the
 * constructor adds an empty bundle when the table has none, so every getter and putter can address
 * index 0.
 */
package unnamed;

public final class ConfigStore extends OutboxStore {
	public ConfigStore(String table) {
		super(table);

		// если таблица пуста, создать в ней пустой объект настроечных данных
		if (records.size() == 0)
			add(new DataBundle());
	}

	private DataBundle getFirstRecord() {
		return get(0);
	}

	/**
	 * Each putter fetches record 0, changes one key and writes the bundle back with set(0, ...).
	 */
	public final void putString(String key, String value) {
		DataBundle r = getFirstRecord();
		r.set(key, value);
		set(0, r);
	}

	public final void putInt(String key, int value) {
		DataBundle r = getFirstRecord();
		r.setInt(key, value);
		set(0, r);
	}

	public final void putBoolean(String key, boolean value) {
		DataBundle r = getFirstRecord();
		r.setBoolean(key, value);
		set(0, r);
	}

	public final String getString(String key) {
		return get(0).getString(key);
	}

	public final int getInt(String key) {
		return get(0).getInt(key);
	}

	public final boolean getBoolean(String key) {
		return get(0).getBoolean(key);
	}
}
