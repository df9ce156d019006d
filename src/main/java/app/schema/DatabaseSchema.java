/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.schema;

public class DatabaseSchema {
}
