/*
 * Writes Gateway objects to the ObjectBox store through a native cursor handle. put sends seven
 * nullable strings and the int port in two collect calls, using property ids cached from Gateway_,
 * and stores the returned id on the entity. ObjectBox reaches Factory through Gateway_ and uses it
 * to create this cursor per transaction.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class GatewayCursor extends Cursor<Gateway> {
	private static final Gateway_.GatewayIdGetter ID_GETTER = Gateway_.__ID_GETTER;


	private final static int __ID_role = Gateway_.role.id;
	private final static int __ID_phoneMac = Gateway_.phoneMac.id;
	private final static int __ID_name = Gateway_.name.id;
	/**
	 * These are model property ids, not positions. For example, name is 7, password is 10 and mac
	 * is 4, as declared in Gateway_.
	 */
	private final static int __ID_password = Gateway_.password.id;
	private final static int __ID_mac = Gateway_.mac.id;
	private final static int __ID_ip = Gateway_.ip.id;
	private final static int __ID_port = Gateway_.port.id;
	private final static int __ID_macaddr = Gateway_.macaddr.id;


	public GatewayCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, Gateway_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(Gateway entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of the object within its box.
	 */
	@Override
	public final long put(Gateway entity) {
		String role = entity.role;
		int __id1 = role != null ? __ID_role : 0;
		String phoneMac = entity.phoneMac;
		int __id2 = phoneMac != null ? __ID_phoneMac : 0;
		String name = entity.name;
		int __id3 = name != null ? __ID_name : 0;
		String password = entity.password;
		int __id4 = password != null ? __ID_password : 0;

		// The opening call with flag 1 and key 0 carries role, phoneMac, name and password. A null
		// string leaves its id at 0, so that slot is skipped.
		collect400000(this.cursor, 0L, 1,
				__id1, role, __id2, phoneMac, __id3, name, __id4, password);
		String mac = entity.mac;
		int __id5 = mac != null ? __ID_mac : 0;
		String ip = entity.ip;
		int __id6 = ip != null ? __ID_ip : 0;
		String macaddr = entity.macaddr;
		int __id8 = macaddr != null ? __ID_macaddr : 0;

		// The closing call with flag 2 carries the key (0 for a new gateway) along with mac, ip
		// and macaddr. port is passed with its id set every time, since the model declares it an
		// int and it is never null.
		long id = collect313311(this.cursor, entity.id != null ? entity.id : 0L, 2,
				__id5, mac, __id6, ip, __id8, macaddr, 0, null,
				__ID_port, entity.port, 0, 0L, 0, 0L, 0, 0, 0,
				0, 0, 0, 0, 0.0F, 0, 0.0);
		entity.id = id;
		return id;
	}

	@Internal
	static final class Factory implements CursorFactory<Gateway> {
		@Override
		public Cursor<Gateway> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new GatewayCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
