/*
 * Declares an empty class with no fields or methods.
 */
package sa.calmebex.com.net.netty.protocol;

public class MulCommandBuild {
}
