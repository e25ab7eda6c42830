/*
 * Plain JUnit tests with no Android runtime, since MathEngine uses only exp4j and BigDecimal.
 */
package picture.scientific.photo.math.camera.calculator.app.math;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MathEngineTest {

    @Test
    public void givesPlainRoundedNumbers() {
        assertEquals("0.3", MathEngine.calculation("0.1+0.2")[0]);
        assertEquals("-20", MathEngine.calculation("-(2+3)*4")[0]);
        // 10^21 prints in full through toPlainString rather than as 1E+21.
        assertEquals("1000000000000000000000", MathEngine.calculation("1000000000*1000000000000")[0]);
    }

    @Test
    public void givesInfinityAndNan() {
        assertEquals("\u221e", MathEngine.calculation("1/0")[0]);
        assertEquals("-\u221e", MathEngine.calculation("-1/0")[0]);
        assertEquals("nan+nan*i", MathEngine.calculation("0/0")[0]);
        // Malformed input reports the same nan+nan*i as 0/0.
        assertEquals("nan+nan*i", MathEngine.calculation("5+")[0]);
        assertEquals("nan+nan*i", MathEngine.calculation("(2")[0]);
    }
}
