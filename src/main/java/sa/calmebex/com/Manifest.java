package sa.calmebex.com;

public  final class Manifest {
	/**
	 * Custom permission names, each prefixed with the app package sa.calmebex.com.
	 */
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE="sa.calmebex.com.permission.C2D_MESSAGE";
		public static final java.lang.String JPUSH_MESSAGE="sa.calmebex.com.permission.JPUSH_MESSAGE";
		public static final java.lang.String MIPUSH_RECEIVE="sa.calmebex.com.permission.MIPUSH_RECEIVE";
	}

}
