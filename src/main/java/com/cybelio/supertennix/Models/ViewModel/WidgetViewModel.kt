/*
 * Holds two mutable lists of Widget objects, widgets and grid, both starting empty, and toString
 * prints the contents of both.
 */
package com.cybelio.supertennix.Models.ViewModel

import com.dalviro.app.Models.ViewModel.Widget

class WidgetViewModel {
    var widgets:MutableList<Widget> = arrayListOf()
    var grid:MutableList<Widget> = arrayListOf()

    override fun toString(): String {
        return "WidgetViewModel(widgets=$widgets, grid=$grid)"
    }


}
