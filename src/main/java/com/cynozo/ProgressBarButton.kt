/*
 * Compound view that inflates progress_bar_button into itself and sets up the inner Button from
 * XML attributes. The label comes from android:text, and the text size in sp comes from the first
 * ProgressBarButton styleable attribute, with a default of 12.
 */
package com.cynozo

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button

class ProgressBarButton(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    var buttonText = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.progress_bar_button,this,true)

        // The label is read from the platform text attribute at index 0 of this array.
        val textAttributes = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text, 0))

        val buttonAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressBarButton)

        buttonText = textAttributes.getText(0).toString()

        findViewById<Button>(R.id.button).text = buttonText
        val textSize : Float = buttonAttributes.getFloat(0,12.0f)
        findViewById<Button>(R.id.button).setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)


        textAttributes.recycle()
        buttonAttributes.recycle()
    }

    /**
     * Updates buttonText and the visible label together.
     */
    fun setText(text: String){
        buttonText = text
        findViewById<Button>(R.id.button).text = buttonText

    }

}
