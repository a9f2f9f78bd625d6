/*
 * Empty class with no fields, constructors or methods of its own.
 */
package cn.calrivel.app.bean;

public class TokenOverdueEvent {
}
