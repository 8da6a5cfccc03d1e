/*
 * Item access for the product info adapter: replace the list, append to it, read it whole or one
 * row at a time, and set an editable flag.
 */
package productinfo;

import com.torlevia.cmarc.model.ProductInfoContents;

import java.util.ArrayList;

public interface ProductInfoItems {
        ArrayList<ProductInfoContents> getItems();
        void setEditable(boolean isEditable);
        void setItems(ArrayList<ProductInfoContents> items);
        void addItems(ArrayList<ProductInfoContents> items);
        ProductInfoContents getItem(int position);
    }
