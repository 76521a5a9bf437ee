// Module frmmsg: named only as the type of an unread field in the other modules; nothing calls a member.
package eu.garrilia.app;

public class frmmsg {}
