// Part of the back-end stand-in (see Backend).
package backend;

class LogApi {

    static void register(Backend backend) {
    }
}
