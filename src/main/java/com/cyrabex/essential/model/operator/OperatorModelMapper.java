/*
 * Maps server Operator records to OperatorModel rows by copying opuid into id and opname into
 * name, leaving selected at false.
 */
package com.cyrabex.essential.model.operator;

import com.cyrabex.essential.data.entity.operatror.Operator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Turns server operators into list models (a new, changeable list in the same order).
 */
public class OperatorModelMapper {

    @Inject
    public OperatorModelMapper() {
    }

    public ArrayList<OperatorModel> transfer(List<Operator> operators) {
        // Sized to the input. A null input gives an empty list rather than null, so callers can
        // iterate without a check.
        ArrayList<OperatorModel> models = new ArrayList<>(operators == null ? 0 : operators.size());
        if (operators != null) {
            for (Operator operator : operators) {
                OperatorModel model = new OperatorModel();
                model.setId(operator.getOpuid());
                model.setName(operator.getOpname());
                models.add(model);
            }
        }
        return models;
    }
}
