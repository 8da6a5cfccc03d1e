// Part of the back-end stand-in (see Backend).
package backend;

class ReportApi {

    static void register(Backend backend) {
    }
}
