package com.dalvedor.android.base.http;

import java.io.Serializable;

/** Base of the data models that the back end's JSON is read into. */
public class Model implements Serializable {
}
