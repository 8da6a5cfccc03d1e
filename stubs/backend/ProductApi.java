// Part of the back-end stand-in (see Backend).
package backend;

class ProductApi {

    static void register(Backend backend) {
    }
}
