package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;

/**
 * The action attached to a Menu or SubMenu entry. It is Serializable because menus travel between
 * screens inside a PublicMessage; nothing reads its content on the client.
 */
public class Operation implements Serializable {
}
