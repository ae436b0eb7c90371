/*
 * Checks that users exist by id, backed by the user repository.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserOperator implements ResourceOperator{
    @Autowired
    private UserRepository userRepository;

    @Override
    public boolean exists(Long id) {
        return userRepository.existsById(id);
    }

    /**
     * Compares the number of users found with the set size, so any unknown id makes it false.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return userRepository.findAllById(ids).size() == ids.size();
    }
}
