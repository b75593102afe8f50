/*
 * Concrete final subtype of BaseTask that adds no members of its own.
 */
package app.executor;

public final class DefaultTask extends BaseTask
{
}
