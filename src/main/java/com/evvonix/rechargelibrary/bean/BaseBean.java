/*
 * Common root that makes every request and response bean Serializable.
 */
package com.evvonix.rechargelibrary.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
