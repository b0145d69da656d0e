/*
 * Writes User objects to the ObjectBox store through a native cursor handle. Unlike the other
 * cursors, put reads fields through getters, except for id. It splits six nullable strings and the
 * int sex over two collect calls and writes the store-assigned id back to the entity. ObjectBox
 * reaches Factory through User_ and uses it to create this cursor.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
	private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;


	private final static int __ID_token = User_.token.id;
	private final static int __ID_username = User_.username.id;
	private final static int __ID_photo = User_.photo.id;
	private final static int __ID_name = User_.name.id;
	private final static int __ID_phone = User_.phone.id;
	private final static int __ID_birth = User_.birth.id;
	private final static int __ID_sex = User_.sex.id;


	public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, User_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(User entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of the object within its box.
	 */
	@Override
	public final long put(User entity) {
		String token = entity.getToken();
		int __id1 = token != null ? __ID_token : 0;
		String username = entity.getUsername();
		int __id2 = username != null ? __ID_username : 0;
		String photo = entity.getPhoto();
		int __id3 = photo != null ? __ID_photo : 0;
		String name = entity.getName();
		int __id4 = name != null ? __ID_name : 0;

		// The first call uses key 0 and flag 1 with the first four strings. A null getter result
		// leaves that slot's id at 0, so nothing is stored for it.
		collect400000(this.cursor, 0L, 1,
				__id1, token, __id2, username, __id3, photo, __id4, name);
		String phone = entity.getPhone();
		int __id5 = phone != null ? __ID_phone : 0;
		String birth = entity.getBirth();
		int __id6 = birth != null ? __ID_birth : 0;

		// The closing flag 2 call carries phone, birth and the key, which is 0 when id is null.
		// sex is passed with its id set every time, since the model declares it an int.
		long id = collect313311(this.cursor, entity.id != null ? entity.id : 0L, 2,
				__id5, phone, __id6, birth, 0, null, 0, null,
				__ID_sex, entity.getSex(), 0, 0L, 0, 0L, 0, 0, 0,
				0, 0, 0, 0, 0.0F, 0, 0.0);
		// Saving the returned id makes a later put of this User update the same row.
		entity.id = id;
		return id;
	}

	@Internal
	static final class Factory implements CursorFactory<User> {
		@Override
		public Cursor<User> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new UserCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
