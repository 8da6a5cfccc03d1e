/*
 * Timeout check for TermsWebViewClient: if the page is still loading, it clears the flag and loads
 * the host's local page.
 */
package app.dialog;

class PageTimeoutRunnable implements Runnable {
    final TermsWebViewClient client;
    PageTimeoutRunnable(TermsWebViewClient client){
        this.client = client;
    }
    @Override
    public void run() {
        if(client.loading == true){
            client.loading = false;
            client.host.loadLocalPage();
        }
    }
}
