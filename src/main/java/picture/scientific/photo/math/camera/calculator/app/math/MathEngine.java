/*
 * Evaluates an arithmetic string with exp4j and renders the double as display text in the first
 * and only slot of the returned array. Parse and evaluation errors fall through to NaN, so "5+"
 * and "0/0" yield the same marker.
 */
package picture.scientific.photo.math.camera.calculator.app.math;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

import java.math.BigDecimal;
import java.math.MathContext;

public class MathEngine {

    private static final String NAN = "nan+nan*i";

    /**
     * Division of doubles, so that 1/0 gives Infinity and 0/0 NaN instead of an exception.
     */
    private static final Operator DIVIDE = new Operator("/", 2, true, Operator.PRECEDENCE_DIVISION) {
        @Override
        public double apply(double... args) {
            return args[0] / args[1];
        }
    };

    /**
     * [0] is the value of the expression: a plain number, "∞", "-∞", or "nan+nan*i" for 0/0 and
     * input that does not parse.
     */
    public static String[] calculation(String expression) {
        double value;
        try {
            // Errors such as a dangling "5+" or an unclosed "(2" are thrown here and caught as
            // RuntimeException.
            value = new ExpressionBuilder(expression).operator(DIVIDE).build().evaluate();
        } catch (RuntimeException e) {
            value = Double.NaN;
        }
        if (Double.isNaN(value)) {
            return new String[] { NAN };
        }
        // The sign picks the symbol: -1/0 gives "-∞".
        if (Double.isInfinite(value)) {
            return new String[] { value > 0 ? "\u221e" : "-\u221e" };
        }
        // 15 significant digits drop the binary noise: 0.1+0.2 gives 0.3.
        return new String[] { new BigDecimal(value, new MathContext(15)).stripTrailingZeros().toPlainString() };
    }
}
