package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** The view drawn into a bitmap: under native graphics, a true picture of what it shows. */
fun View.drawn(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/** Every pixel of the bitmap, row by row. */
fun Bitmap.pixels(): IntArray = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
