// Part of the back-end stand-in (see Backend).
package backend;

class AccountApi {

    static void register(Backend backend) {
    }
}
