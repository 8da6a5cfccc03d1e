// Part of the back-end stand-in (see Backend).
package backend;

class ProfileApi {

    static void register(Backend backend) {
    }
}
