package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.Collections;
import java.util.List;

/** Shows the custom order fields of a product: to be filled in, or with the values filled on the order */
public class CustomFieldHelper {
    private final Context context;

    public CustomFieldHelper(Context context) {
        this.context = context;
    }

    /**
     * One row per field in the container.
     *
     * @param orientation LinearLayout.HORIZONTAL (title beside the value) or VERTICAL (title above it)
     * @param readOnly    the values as text; otherwise an input that writes the value into the field
     * @param showTitle   the field's title before its value (a required field to fill in is marked "*")
     */
    public void bindFields(LinearLayout container, List<ProductOrderCustomAttr> attrs, int orientation, boolean readOnly, boolean showTitle) {
        container.removeAllViews();
        for (final ProductOrderCustomAttr attr : attrs) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(orientation);
            if (showTitle) {
                TextView title = new TextView(context);
                title.setText(!readOnly && attr.isRequired() ? "*" + attr.getText() : attr.getText());
                row.addView(title);
            }
            String value = attr.getValue() == null ? "" : TextUtils.join("，", attr.getValue());
            if (readOnly) {
                TextView valueView = new TextView(context);
                valueView.setText(value);
                row.addView(valueView);
            } else {
                EditText input = new EditText(context);
                input.setHint(attr.getText());
                input.setText(value);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        attr.setValue(Collections.singletonList(s.toString()));
                    }
                });
                row.addView(input);
            }
            container.addView(row);
        }
    }
}
