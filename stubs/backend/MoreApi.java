// Part of the back-end stand-in (see Backend).
package backend;

class MoreApi {

    static void register(Backend backend) {
    }
}
