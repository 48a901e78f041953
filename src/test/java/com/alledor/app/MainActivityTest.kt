package com.alledor.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheSearchScreenAndTheTopLevelDestinations() {
        rule.onNodeWithText("Введите название книги").assertIsDisplayed()
        rule.onNodeWithText("Название").assertIsDisplayed()
        rule.onNodeWithText("Автор").assertIsDisplayed()
        rule.onNodeWithText("Серия").assertIsDisplayed()
        rule.onNodeWithText("Библиотека").assertIsDisplayed()
        rule.onNodeWithText("Настройки").assertIsDisplayed()
    }
}
