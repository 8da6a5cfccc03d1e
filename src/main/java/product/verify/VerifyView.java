package product.verify;

public interface VerifyView extends base.BaseView {
    void refreshList();

    void showProduct(String resource, int textColor);

    void setCompany(String resource);

    void setStatus(int counts);

    void setExpiryText(String remainDate);

    void setProductName(String resource);

    void showProductLinks(String bizLoCeName, String pathUrl);


    void setVerifyTime(String url);

    void showDownloadPrompt(final String fileName, final String uriString);

    void openDownloadedFile(String fileName, String uri);

    void openUrl(String uriString);
}
