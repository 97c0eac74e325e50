/*
 * Adds boolean modifier queries to the combined callable-info and function-type contracts.
 */
package unnamed;

public interface FunctionFlags<R> extends CallableInfo<R>, FunctionType<R> {
    boolean isInfix();
    boolean isOperator();
    boolean isInline();
    boolean isExternal();
    @Override
    boolean isSuspend();
}
