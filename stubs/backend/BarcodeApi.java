// Part of the back-end stand-in (see Backend).
package backend;

class BarcodeApi {

    static void register(Backend backend) {
    }
}
