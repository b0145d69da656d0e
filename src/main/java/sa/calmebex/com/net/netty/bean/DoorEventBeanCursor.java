/*
 * Writes DoorEventBean objects to the ObjectBox store through a native cursor handle. put sends
 * the five string fields in two collect calls, using property ids cached from DoorEventBean_, and
 * copies the id the store returns back into the entity. ObjectBox reaches Factory through
 * DoorEventBean_ and uses it to create this cursor inside a transaction.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DoorEventBeanCursor extends Cursor<DoorEventBean> {
	private static final DoorEventBean_.DoorEventBeanIdGetter ID_GETTER = DoorEventBean_.__ID_GETTER;


	private final static int __ID_enentType = DoorEventBean_.enentType.id;
	private final static int __ID_message = DoorEventBean_.message.id;
	private final static int __ID_userName = DoorEventBean_.userName.id;
	private final static int __ID_userAction = DoorEventBean_.userAction.id;
	private final static int __ID_occurrenceTime = DoorEventBean_.occurrenceTime.id;


	public DoorEventBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, DoorEventBean_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(DoorEventBean entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of the object within its box.
	 */
	@Override
	public final long put(DoorEventBean entity) {
		String enentType = entity.enentType;
		// A zero property id marks the slot as unused, so a null string is left out of the record
		// instead of being stored.
		int __id1 = enentType != null ? __ID_enentType : 0;
		String message = entity.message;
		int __id2 = message != null ? __ID_message : 0;
		String userName = entity.userName;
		int __id3 = userName != null ? __ID_userName : 0;
		String userAction = entity.userAction;
		int __id4 = userAction != null ? __ID_userAction : 0;

		// The first call passes key 0 and flag 1 with the first four strings, so the row's key is
		// not fixed yet.
		collect400000(this.cursor, 0L, 1,
				__id1, enentType, __id2, message, __id3, userName, __id4, userAction);
		String occurrenceTime = entity.occurrenceTime;
		int __id5 = occurrenceTime != null ? __ID_occurrenceTime : 0;

		// Only this closing call, with flag 2, carries the key. A null id goes in as 0, so the
		// store assigns one. The zero pairs after occurrenceTime fill slots this entity does not
		// use.
		long id = collect313311(this.cursor, entity.id != null ? entity.id : 0L, 2,
				__id5, occurrenceTime, 0, null, 0, null, 0, null,
				0, 0L, 0, 0L, 0, 0L, 0, 0, 0,
				0, 0, 0, 0, 0.0F, 0, 0.0);
		// Writing the id back makes a second put of the same object update its row instead of
		// adding one. For example, after it is given id 7, the next put sends key 7.
		entity.id = id;
		return id;
	}

	@Internal
	static final class Factory implements CursorFactory<DoorEventBean> {
		@Override
		public Cursor<DoorEventBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new DoorEventBeanCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
