// Small stand-in for the library "com.jetradar:multi-backstack", written from the app's calls.
package com.jetradar.multibackstack;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens; the app uses only what AppCompatActivity gives.
 */
public class BackStackActivity extends AppCompatActivity {
}
