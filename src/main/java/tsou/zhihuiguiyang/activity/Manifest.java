/*
 * Holds a custom permission name as a constant for code to use.
 */
package tsou.zhihuiguiyang.activity;

public final class Manifest {
	
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
