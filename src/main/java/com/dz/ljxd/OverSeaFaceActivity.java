/*
 * Adds nothing; all its behaviour comes from BaseActivity unchanged.
 */
package com.dz.ljxd;

public class OverSeaFaceActivity extends BaseActivity {
}
