/*
 * Stand-in for the masked text field library of the activation form (package br.com.sapereaude.maskedEditText,
 * which no registry serves). The form binds the activation key field to this type and reads it as an EditText;
 * no mask members are called, so it is a plain EditText.
 */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
